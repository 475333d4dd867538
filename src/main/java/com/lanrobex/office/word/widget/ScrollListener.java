/*
 * Declares no methods; OliveHorizontalScrollView uses it as the type of its listener field.
 */
package com.lanrobex.office.word.widget;

public interface ScrollListener
{
}
