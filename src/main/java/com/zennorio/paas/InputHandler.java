/*
 * Defines a handler that receives an SrModelEntity paired with an action code and reports back
 * through an SrModelCallback.
 */
package com.zennorio.paas;

public interface InputHandler {
    void handleInput(Input input, SrModelCallback callback);

    class Input {
        public static final int ACTION_NONE = 0;
        public static final int ACTION_SHOW = 1;
        public static final int ACTION_HIDE = 3;
        public SrModelEntity srModelEntity;
        /**
         * Holds one of the ACTION_ constants, but the constructor stores any int without checking
         * it.
         */
        public int action;

        /**
         * Defaults the action to ACTION_NONE when only the entity is given.
         */
        public Input(SrModelEntity srModelEntity) {
            this(srModelEntity, ACTION_NONE);
        }

        public Input(SrModelEntity srModelEntity, int action) {
            this.srModelEntity = srModelEntity;
            this.action = action;
        }

        @Override
        public String toString() {
            return "Input{" +
                    "srModelEntity=" + srModelEntity +
                    ", action=" + action +
                    '}';
        }
    }
}
