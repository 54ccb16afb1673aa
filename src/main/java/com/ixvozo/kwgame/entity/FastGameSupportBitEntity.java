/*
 * Immutable pair of a fast-game type and a shell type, built only through create.
 */
package com.ixvozo.kwgame.entity;

public class FastGameSupportBitEntity {
    private int fast_game_type;

    private int fast_shell_type;

    /**
     * Static factory around the private constructor, which stores both ints unchanged.
     */
    public static FastGameSupportBitEntity create(int game_type, int shell_type) {
        return new FastGameSupportBitEntity(game_type, shell_type);
    }

    private FastGameSupportBitEntity(int game_type, int shell_type) {
        this.fast_game_type = game_type;
        this.fast_shell_type = shell_type;
    }

    public int getFast_game_type() {
        return fast_game_type;
    }

    public int getFast_shell_type() {
        return fast_shell_type;
    }
}
