/*
 * Holds the cell, row and table properties recorded at one point of a table tree, plus two levels.
 * Which sets are null drives getTableDepth, isMissingProperties and hasProperties; getProperties
 * and the last two accept only the cell, row and table types and throw IllegalArgumentException
 * for any other. copy gives each non-null set its own copy(), and RangeCopier inserts such copies
 * rather than shared holders.
 */
package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;

import java.io.Serializable;

/**
 * <p>
 * 存放单元格、表格行、表格属性的一个持有类。
 * </p>
 */
public class TablePropertiesHolder implements Serializable, Cloneable {

    private static final long serialVersionUID = -3444512853962857304L;

    /**
     * A positive value outranks _tableLevel in getTableDepth and makes row and table properties
     * count as missing.
     */
    public int _beginElementLevel = 0;

    public int _tableLevel = 0;

    public ElementProperties _cellProperties = null;

    public ElementProperties _rowProperties = null;

    public ElementProperties _tableProperties = null;

    /**
     * Delegates to copy, so the clone gets its own property sets and is always a plain
     * TablePropertiesHolder.
     */
    @Override
    protected Object clone() {
        return copy();
    }

    /**
     * 获得本实例的一份拷贝
     */
    protected final TablePropertiesHolder copy() {
        TablePropertiesHolder result = new TablePropertiesHolder();
        result._beginElementLevel = _beginElementLevel;
        result._tableLevel = _tableLevel;
        if (_cellProperties != null)
            result._cellProperties = _cellProperties.copy();
        if (_rowProperties != null)
            result._rowProperties = _rowProperties.copy();
        if (_tableProperties != null)
            result._tableProperties = _tableProperties.copy();
        return result;
    }

    /**
     * 获取当前的表格深度
     * <p>
     * 实际算法:<br>
     * <ol>
     * <li>如果有表格属性,则返回0
     * <li>否则,如果_beginElementLevel>0,则返回_beginElementLevel
     * <li>否则,返回_tableLevel
     * </ol>
     * </p>
     */
    public final int getTableDepth() {
        // Example: no table properties, _beginElementLevel 0 and _tableLevel 2 give 2; any table
        // properties give 0.
        return (_tableProperties != null) ? 0 : (_beginElementLevel > 0) ? _beginElementLevel : _tableLevel;
    }

    /**
     * 取对应的单元格、行、表格属性值.
     * 
     * @param propType
     *            要取的属性类型,必须是{@link ElementPropertiesType#cellProperties},{@link ElementPropertiesType#tableRowProperties}或{@link ElementPropertiesType#tableProperties}之一,否则抛IAE.
     * @return 可能为{@code null}.
     */
    public final ElementProperties getProperties(ElementPropertiesType propType) {
        // Returns the stored set itself, not a copy.
        if (propType == ElementPropertiesType.cellProperties) {
            return _cellProperties;
        } else if (propType == ElementPropertiesType.tableRowProperties) {
            return _rowProperties;
        } else if (propType == ElementPropertiesType.tableProperties) {
            return _tableProperties;
        } else {
            throw new IllegalArgumentException("Not a table element.");
        }
    }

    /**
     * 判断是否缺少指定类型{@code propType}的属性,类型不是表格元素时抛IAE.
     */
    public final boolean isMissingProperties(ElementPropertiesType propType) {
        // Cell properties count as missing whenever table properties are null; row properties when
        // _beginElementLevel is positive or a row set exists without table properties; table
        // properties only when _beginElementLevel is positive. Example: row set, table null, level
        // 0: cell and row are missing, table is not.
        boolean result = false;

        if (propType == ElementPropertiesType.cellProperties)
        {
            if (_tableProperties == null)
            {
                result = true;
            }
        }
        else if (propType == ElementPropertiesType.tableRowProperties)
        {
            if (_beginElementLevel > 0)
            {
                result = true;
            }
            else
            {
                result = (_rowProperties != null && _tableProperties == null);
            }
        }
        else if (propType == ElementPropertiesType.tableProperties)
        {
            if (_beginElementLevel > 0)
            {
                result = true;
            }
        }
        else
        {
            throw new IllegalArgumentException("Not a table element.");
        }

        return result;
    }

    /**
     * 是否有指定类型{@code propType}的属性
     */
    public final boolean hasProperties(ElementPropertiesType propType) {
        boolean result = false;

        if (propType == ElementPropertiesType.cellProperties)
        {
            result = (_cellProperties != null);
        }
        else if (propType == ElementPropertiesType.tableRowProperties)
        {
            result = (_rowProperties != null);
        }
        else if (propType == ElementPropertiesType.tableProperties)
        {
            result = (_tableProperties != null);
        }
        else
        {
            throw new IllegalArgumentException("Not a table element.");
        }

        return result;
    }

    public final void setBeginElementLevel(int level) {
        _beginElementLevel = level;
    }

}
