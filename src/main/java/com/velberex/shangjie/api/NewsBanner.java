/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.velberex.shangjie.api;

public class NewsBanner {
}
