/*
 * Declares an interface with no members; NamedComponent extends it with getName.
 */
package lifecycle;

public interface BridgeService {
}
