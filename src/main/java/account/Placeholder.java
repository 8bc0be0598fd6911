package account;

public final class Placeholder {
}
