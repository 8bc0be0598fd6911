// Stand-in for Agora RTC SDK (not on Maven Central, native): a loopback voice engine. Engines that join the
// same channel name in this process see each other (onUserJoined / onUserOffline); callbacks come on the main looper.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private String token;
    private int role = Constants.CLIENT_ROLE_BROADCASTER;
    private boolean localMuted;
    private boolean speakerphone;
    private int recordingVolume = 100;
    private int playbackVolume = 100;
    private final Map<Integer, Integer> userVolumes = new HashMap<>();
    private long joinedAt;

    protected RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (handler == null) throw new IllegalArgumentException("handler is null");
        return new RtcEngine(handler);
    }

    public static synchronized void destroy() {
        CHANNELS.clear();
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return -2;
        final List<RtcEngine> others;
        synchronized (CHANNELS) {
            if (channel != null) return -17; // already in a channel
            channel = channelName;
            this.token = token;
            uid = optionalUid;
            joinedAt = System.currentTimeMillis();
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) CHANNELS.put(channelName, members = new ArrayList<>());
            others = new ArrayList<>(members);
            members.add(this);
        }
        final String ch = channelName;
        final int me = optionalUid;
        main.post(() -> handler.onJoinChannelSuccess(ch, me, 0));
        for (RtcEngine other : others) {
            final int otherUid = other.uid;
            main.post(() -> handler.onUserJoined(otherUid, 0));
            other.main.post(() -> other.handler.onUserJoined(me, 0));
        }
        return 0;
    }

    public int leaveChannel() {
        final List<RtcEngine> others = new ArrayList<>();
        synchronized (CHANNELS) {
            if (channel == null) return 0;
            List<RtcEngine> members = CHANNELS.get(channel);
            if (members != null) {
                members.remove(this);
                others.addAll(members);
                if (members.isEmpty()) CHANNELS.remove(channel);
            }
            channel = null;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        main.post(() -> handler.onLeaveChannel(stats));
        final int me = uid;
        for (RtcEngine other : others) {
            other.main.post(() -> other.handler.onUserOffline(me, Constants.USER_OFFLINE_QUIT));
        }
        return 0;
    }

    public int renewToken(String token) {
        if (token == null || token.isEmpty()) return -2;
        this.token = token;
        return 0;
    }

    public int setClientRole(int role) {
        final int old = this.role;
        this.role = role;
        if (channel != null && old != role) main.post(() -> handler.onClientRoleChanged(old, role));
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) { localMuted = muted; return 0; }

    public int setAudioProfile(int profile, int scenario) { return 0; }

    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return -2;
        recordingVolume = volume;
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return -2;
        playbackVolume = volume;
        return 0;
    }

    public int adjustUserPlaybackSignalVolume(int uid, int volume) {
        if (volume < 0 || volume > 100) return -2;
        userVolumes.put(uid, volume);
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) { speakerphone = enabled; return 0; }

    public boolean isSpeakerphoneEnabled() { return speakerphone; }
}
