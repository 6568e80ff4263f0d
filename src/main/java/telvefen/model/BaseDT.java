/*
 * Serializable common parent for the gateway data entities; it declares no fields of its own.
 */
package telvefen.model;

import java.io.Serializable;

/**
 * 所有数据实体的父类
 *
 */
public class BaseDT implements Serializable{

    private static final long serialVersionUID = 1L;
}
