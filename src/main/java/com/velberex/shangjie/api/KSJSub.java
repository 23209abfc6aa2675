package com.velberex.shangjie.api;

/**
 * The old client's answer to a category subscription: the envelope only.
 */
public class KSJSub extends KSJ {
}
