package com.lanrobex.mfconverter.render;

/** A graphics object (pen, brush, font, ...) that selects itself into the context. */
public interface Renderable extends GdiObject {
}
