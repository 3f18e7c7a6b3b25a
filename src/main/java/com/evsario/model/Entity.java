/*
 * Empty BaseModel subclass that IdentifiedItem extends with an id.
 */
package com.evsario.model;

public class Entity extends BaseModel {
}
