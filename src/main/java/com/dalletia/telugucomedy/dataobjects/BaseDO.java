/*
 * Empty base class that makes each subclass Serializable.
 */
package com.dalletia.telugucomedy.dataobjects;

import java.io.Serializable;

public class BaseDO implements Serializable {
}
