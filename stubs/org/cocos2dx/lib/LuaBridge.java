/*
 * Stand-in for the Cocos2d-x Lua engine: the game's Lua side is not part of this build.
 * AsynSdkReq.setRet hands every SDK answer here; whoever plays the Lua side (a test) registers a
 * Receiver and gets the answers in the order they are sent.
 */
package org.cocos2dx.lib;

public final class LuaBridge {

    /** The Lua side's handler of SDK answers. */
    public interface Receiver {
        void onSdkRet(String answer);
    }

    private static volatile Receiver receiver;

    private LuaBridge() {
    }

    public static void setReceiver(Receiver r) {
        receiver = r;
    }

    /** Passes one answer to the registered receiver; with none registered (no Lua loaded) it is dropped. */
    public static void callLua(String answer) {
        Receiver r = receiver;
        if (r != null) {
            r.onSdkRet(answer);
        }
    }
}
