/*
 * Declares a class with no fields or methods of its own.
 */
package com.service.iReader.cartoon.bean;

public class CartoonResult {
}
