/*
 * Adds no fields or methods, so it carries only what BaseVO declares.
 */
package com.bs.fdwm.bean;

import com.bs.xyplibs.base.BaseVO;

public class SpListBean extends BaseVO {
}
