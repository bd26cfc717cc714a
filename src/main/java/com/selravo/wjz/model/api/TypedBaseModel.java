/*
 * Generic subclass of BaseModel that declares type parameters T and U but adds no fields or
 * methods of its own.
 */
package com.selravo.wjz.model.api;

public class TypedBaseModel<T,U> extends BaseModel {
}
