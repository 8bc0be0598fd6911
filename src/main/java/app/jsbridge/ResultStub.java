package app.jsbridge;

/**
 * Member-less final class; nothing to configure, and it cannot be subclassed.
 */
public final class ResultStub {}
