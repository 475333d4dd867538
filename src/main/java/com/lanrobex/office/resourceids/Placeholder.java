/*
 * Empty final class that declares no members to use.
 */
package com.lanrobex.office.resourceids;

public final class Placeholder {
}
