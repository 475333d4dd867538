/*
 * Abstract base that adds one check on note marks to styled properties.
 */
package com.lanrobex.office.word.docmodel.properties;

public abstract class NoteAwareProperties extends StyledProperties
{
  /**
   * Answers whether the current element carries note marks.
   */
  public abstract boolean checkNoteMarks();
}
