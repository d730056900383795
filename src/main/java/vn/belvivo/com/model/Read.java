package vn.belvivo.com.model;

/**
 * Row type of ReadAdapter, which binds no field of it.
 */
public class Read {
}
