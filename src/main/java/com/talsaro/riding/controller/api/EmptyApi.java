/*
 * Declares an empty public class with no fields or methods.
 */
package com.talsaro.riding.controller.api;

public class EmptyApi {
}
