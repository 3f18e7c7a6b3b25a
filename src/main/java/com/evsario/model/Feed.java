/*
 * Empty BaseModel subclass with no fields or behaviour of its own.
 */
package com.evsario.model;

public class Feed extends BaseModel {
}
