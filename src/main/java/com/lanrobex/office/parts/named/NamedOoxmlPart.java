package com.lanrobex.office.parts.named;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.ElementHandler;

/**
 * OOXML部件。
 */
public final class NamedOoxmlPart extends AbstractMatcher {
    /**
     * 使用指定的元素处理器创建OOXML部件。
     *
     * @param partName 部件名称
     * @param elementHandler 元素处理器
     */
    public NamedOoxmlPart(String partName, ElementHandler elementHandler) {
        // The part is a DrawingML element (namespace id -1000); only the name and handler vary.
        super(-1000, partName, elementHandler);
    }
}
