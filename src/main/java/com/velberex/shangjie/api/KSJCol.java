package com.velberex.shangjie.api;

/**
 * The old client's column list answer: the envelope only (nothing reads its payload).
 */
public class KSJCol extends KSJ {
}
