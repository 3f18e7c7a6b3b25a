/*
 * Empty model type adding nothing to its empty BaseModel parent.
 */
package com.evsario.model;

public class Album extends BaseModel {
}
