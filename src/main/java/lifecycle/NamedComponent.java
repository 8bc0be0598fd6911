package lifecycle;

public interface NamedComponent extends Service2 {
    /**
     * The single member this adds to Service2.
     */
    String getName();
}
