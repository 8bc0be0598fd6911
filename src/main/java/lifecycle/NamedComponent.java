package lifecycle;

public interface NamedComponent extends BridgeService {
    /**
     * The single member this adds to BridgeService.
     */
    String getName();
}
