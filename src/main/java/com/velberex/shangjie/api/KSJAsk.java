package com.velberex.shangjie.api;

/**
 * The old client's answer to a question sent to an activity: the envelope only.
 */
public class KSJAsk extends KSJ {
}
