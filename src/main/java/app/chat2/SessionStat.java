package app.chat2;

/**
 * One conversation as the session lists show it: who it is with, how many messages and unread
 * ones it holds locally, and when it last changed (ms).
 */
public class SessionStat {
    private String sessionId = "";
    private String targetUid = "";
    private int count;
    private int unread;
    private long latestUpdateTs;
    private LatestMessage latestMsg;
    private boolean visible = true;
    private boolean official;
    private String scene;
    private String identity;

    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId == null ? "" : sessionId; }
    public String getTargetUid() { return targetUid; }
    public void setTargetUid(String targetUid) { this.targetUid = targetUid == null ? "" : targetUid; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getUnread() { return unread; }
    public void setUnread(int unread) { this.unread = unread; }
    public long getLatestUpdateTs() { return latestUpdateTs; }
    public void setLatestUpdateTs(long latestUpdateTs) { this.latestUpdateTs = latestUpdateTs; }
    public LatestMessage getLatestMsg() { return latestMsg; }
    public void setLatestMsg(LatestMessage latestMsg) { this.latestMsg = latestMsg; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isOfficial() { return official; }
    public void setOfficial(boolean official) { this.official = official; }
    public String getScene() { return scene; }
    public void setScene(String scene) { this.scene = scene; }
    public String getIdentity() { return identity; }
    public void setIdentity(String identity) { this.identity = identity; }

    @Override
    public String toString() {
        return "SessionStat{" + sessionId + ", target=" + targetUid + ", count=" + count + ", unread=" + unread
            + ", ts=" + latestUpdateTs + "}";
    }
}
