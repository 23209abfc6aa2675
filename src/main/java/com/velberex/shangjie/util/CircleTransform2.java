package com.velberex.shangjie.util;

/**
 * The round thumbnail of the club, order and magazine lists: the same centred circle crop as
 * {@link CircleTransform}.
 */
public class CircleTransform2 extends CircleTransform {
}
