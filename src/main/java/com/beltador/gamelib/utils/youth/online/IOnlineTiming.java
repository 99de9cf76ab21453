package com.beltador.gamelib.utils.youth.online;

/**
 * Events that start or stop the online-time report.
 */
public interface IOnlineTiming {
    void onBackground();

    void onEnterGame();

    void onExitGame();

    void onForeground();

    void onLogin();

    void onLogout();

    void onStartTiming();

    void onStopTiming();
}
