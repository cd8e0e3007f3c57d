package com.pridera.chessfivemaster.game;

/**
 * 游戏逻辑回调给界面的接口(可能在非 UI 线程调用)
 */
public interface IGameCallback {

    /** 播放音效, index 为 GameConfig.SOUND_RES_ARRAY 的下标 */
    void postPlaySound(int index);

    void postShowMessage(String msg);

    void postShowMessage(int resId);

    /** 电脑开始思考 */
    void postStartThink();

    /** 电脑思考结束 */
    void postEndThink();
}
