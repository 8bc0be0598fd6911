package app.chat2;

/**
 * Preview of a session's newest message: its localized text and when it was stored (ms).
 */
public class LatestMessage {
    private String description = "";
    private long latestUpdateTs;

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description == null ? "" : description; }
    public long getLatestUpdateTs() { return latestUpdateTs; }
    public void setLatestUpdateTs(long latestUpdateTs) { this.latestUpdateTs = latestUpdateTs; }
}
