package com.lanrobex.office.word.docmodel.impl;

/**
 * 过滤器接口。
 *
 */
public interface Filter {
    /**
     * 测试对象{@code state}是否可以通过该过滤器。
     * 
     * @param state
     *            用来测试的对象。
     * @return 返回{@code true}如果通过过滤器。
     */
    boolean accept(Object state);
}
