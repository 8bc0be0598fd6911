package resources;

/** Layouts of the web view library. */
public final class Layouts {
    public static final int fragment_web = R.layout.fragment_web;
}
