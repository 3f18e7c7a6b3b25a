/*
 * Empty base class extended by Album, Entity, Feed and SearchQuery.
 */
package com.evsario.model;

public class BaseModel {
}
