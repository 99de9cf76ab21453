package com.beltador.gamelib.utils.tlog;

public class FieldProvider {

    /**
     * Supplies one log field.
     */
    public abstract static class Provider<T> {
        public abstract T get();

        /**
         * False for null, empty, or an id made only of '0' and '-' (such as an all-zero OAID).
         */
        public static boolean isEffectiveId(String id) {
            if (id == null || id.isEmpty()) return false;
            for (int i = 0; i < id.length(); i++) {
                char c = id.charAt(i);
                if (c != '0' && c != '-') return true;
            }
            return false;
        }
    }
}
