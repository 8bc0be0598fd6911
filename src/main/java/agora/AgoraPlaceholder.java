package agora;

/**
 * 占位类。
 */
public final class AgoraPlaceholder {
}
