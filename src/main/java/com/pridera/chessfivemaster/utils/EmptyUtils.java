package com.pridera.chessfivemaster.utils;

/**
 * 空值判断，与客户端库的 EmptyUtils 相同
 */
public class EmptyUtils extends com.zsxf.framework.util.EmptyUtils {
}
