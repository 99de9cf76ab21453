/*
 * Static pass-through to AdvertAction's setImportancePropertiesStable.
 */
package com.beltador.gamelib.advert;

import com.dalmeto.sdk.advert.api.AdvertAction;

public class AdvertManager {
    public static void setImportancePropertiesStable() {
        AdvertAction.getInstance().setImportancePropertiesStable();
    }
}
