package com.beltador.gamelib.utils;

import com.beltador.gamelib.model.bean.GameData;
import com.dalmeto.bfflogin.api.LoginServiceManager;

public class GameUtil {
    private static final GameUtil INSTANCE = new GameUtil();
    private volatile GameData gameData;

    public static GameUtil getInstance() {
        return INSTANCE;
    }

    /**
     * True while the sign-in service holds no login.
     */
    public static boolean isLogout() {
        return LoginServiceManager.getUserService().getLoginInfo() == null;
    }

    /**
     * Null until the game hands its data in.
     */
    public GameData getGameData() {
        return gameData;
    }

    public void setGameData(GameData gameData) {
        this.gameData = gameData;
    }
}
