package clientinfo;

/**
 * A client description string, such as the one web pages are given: "name/version" followed by the
 * parts appended, each with its separator.
 */
public class ClientInfo {
    private final String text;

    public ClientInfo(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static class Builder {
        private String nameVersion = "";
        private final StringBuilder parts = new StringBuilder();

        public void setNameVersion(String name, String version) {
            nameVersion = name + "/" + version;
        }

        /** Adds text followed by separator. */
        public void append(String text, String separator) {
            parts.append(text).append(separator);
        }

        /** Adds text with no separator. */
        public void appendText(String text) {
            parts.append(text);
        }

        public ClientInfo build() {
            return new ClientInfo(parts.length() == 0 ? nameVersion : nameVersion + " " + parts);
        }
    }
}
