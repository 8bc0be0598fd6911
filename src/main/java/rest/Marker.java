package rest;

/**
 * 标记接口
 */
@meta.Tag
public interface Marker {
}
