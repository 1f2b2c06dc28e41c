package com.norrinia.view.kenburnsview;

/**
 * One move of a Ken Burns animation, as a TransitionGenerator hands it out. Nothing in the app
 * makes or plays one (KenBurnsView runs its own animators), so it has no members.
 */
public class Transition {
}
