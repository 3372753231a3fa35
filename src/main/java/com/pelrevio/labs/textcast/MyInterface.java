package com.pelrevio.labs.textcast;

/**
 * Callback that receives a text to cast.
 */
public interface MyInterface {
    /**
     * Receives text to cast. FragmentHome implements it, and SwipeAdapter calls it from the share
     * button.
     */
    void castText(String s);
}
