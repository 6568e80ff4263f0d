// Stand-in for Aria's com.arialyy.aria.core.inf.AbsNormalEntity: the entity type parameter of the
// generated listener proxies; nothing reads it.
package com.arialyy.aria.core.inf;

public abstract class AbsNormalEntity {
}
