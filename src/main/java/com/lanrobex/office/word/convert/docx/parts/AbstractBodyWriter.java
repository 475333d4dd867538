/*
 * Writes a WordprocessingML body range as XML, wrapping the content that SectionWriter emits in
 * tbl, tr and tc elements that follow the model's nested table structure. writeRows walks the
 * positions of a range. Before each step it opens every table whose depth the model reports above
 * the current open count. After SectionWriter returns the next position, it closes the cell, row
 * or table that ended there and opens the next one. Each open table keeps a TableCellState on
 * tableStack, which the static helpers read and update to build grid columns and cell spans.
 * Subclasses must set document before writeRows runs.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.NamespacedWriter;
import com.lanrobex.office.OOXML.writers.XMLNamespace;
import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;
import java.util.TreeSet;

public abstract class AbstractBodyWriter extends NamespacedWriter {
	/**
	 * Range being written; subclasses set it, and writeRows reads positions, table depth and
	 * properties from it.
	 */
	protected RangeEditor document;
	protected DocxWriterContext context;
	/**
	 * One TableCellState per open table, innermost on top; its size moves together with
	 * tableDepth.
	 */
	protected Stack tableStack;
	/**
	 * Count of tables open at the current position, compared with the model's getTableDepth to
	 * decide how many more to open.
	 */
	protected int tableDepth;
	protected SectionWriter sectionWriter;

	public AbstractBodyWriter(DocxWriterContext var1, byte[] var2) {
		super(var2);
		this.context = var1;
		// A non-empty context gets a fresh declaration list with w as the element namespace;
		// otherwise the list and namespace pending in the context are reused.
		if (!this.context.isEmpty()) {
			this.namespaces = new LinkedList<>();
			this.namespaces.add(new XMLNamespace("ve", "http://schemas.openxmlformats.org/markup-compatibility/2006"));
			this.namespaces.add(new XMLNamespace("o", "urn:schemas-microsoft-com:office:office"));
			this.namespaces
					.add(new XMLNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
			this.namespaces.add(new XMLNamespace("m", "http://schemas.openxmlformats.org/officeDocument/2006/math"));
			this.namespaces.add(new XMLNamespace("v", "urn:schemas-microsoft-com:vml"));
			this.namespaces
					.add(new XMLNamespace("wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"));
			this.namespaces.add(new XMLNamespace("w10", "urn:schemas-microsoft-com:office:word"));
			this.namespaces.add(new XMLNamespace("wne", "http://schemas.microsoft.com/office/word/2006/wordml"));
			this.namespace = new XMLNamespace("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
			this.namespaces.add(this.namespace);
		} else {
			this.namespaces = this.context.getPending();
			this.namespace = this.context.getNamespace();
		}

		this.sectionWriter = new SectionWriter(this.context);
		this.tableStack = new Stack();
	}

	/**
	 * Opens tbl, which writeRows closes later, and when edges exist writes one gridCol per gap
	 * between consecutive edges: edges {0, 2000, 5000} give widths 2000 and 3000. The writer must
	 * be a StylePropertiesWriter.
	 */
	private static void writeGridColumns(XmlWriter var0, ElementProperties var1, TreeSet var2) {
		var0.writeOpenElement(DocxElementNames.TBL);
		((StylePropertiesWriter) var0).writeTableProperties(var1);
		if (var2 != null && var2.size() > 0) {
			var0.writeOpenElement(DocxElementNames.TBL_GRID);
			Iterator var5 = var2.iterator();
			// The first edge is the baseline and produces no column of its own.
			int var4 = ((Integer) var5.next()).intValue();

			while (var5.hasNext()) {
				int var3 = ((Integer) var5.next()).intValue();
				var0.writeStartElementName(DocxElementNames.GRID_COL);
				var0.writeIntAttribute(DocxElementNames.W, var3 - var4);
				var0.endEmptyTag();
				var4 = var3;
			}

			var0.writeEndElement(DocxElementNames.TBL_GRID);
		}

	}

	/**
	 * Opens tc and writes its properties, turning the cell width (property 503) into a span over
	 * grid columns. Adding the width to currentEdge gives the edge where the cell ends, and the
	 * row's shared edgeIterator advances, counting, until it meets that value. With edges {0,
	 * 2000, 5000}, currentEdge 0 and width 5000, the iterator passes 2000 and then hits 5000, so
	 * the span is 2. A width with no matching edge exhausts the iterator and gives span 1, and
	 * later cells in that row then also get 1. A missing width writes only the open tag.
	 */
	private static void writeCellWidth(XmlWriter var0, ElementProperties var1, TableCellState var2) {
		var0.writeOpenElement(DocxElementNames.TC);
		if (var2.columnEdges != null && var1 != null) {
			WidthProperty var4 = (WidthProperty) var1.getProperty(503);
			if (var4 != null) {
				int var3 = var4.getValue();
				// Number of grid columns up to the edge the cell ends on; 1 when no edge matches
				int var7 = 1;
				boolean found = false;
				int var5;
				if (var2.columnEdges != null) {
					for (var3 += var2.currentEdge; var2.edgeIterator.hasNext(); ++var7) {
						var5 = ((Integer) var2.edgeIterator.next()).intValue();
						if (var5 == var3) {
							var2.currentEdge = var3;
							found = true;
							break;
						}
					}
				}

				if (!found) {
					var7 = 1;
				}

				if (var7 > 0) {
					int var6 = var7;
					((StylePropertiesWriter) var0).writeTableCellProperties(var1, var6);
				}
			}
		} else {
			((StylePropertiesWriter) var0).writeTableCellProperties(var1);
		}

	}

	/**
	 * Opens tr and rewinds the edge iterator for a new row; the first edge (0) goes into
	 * currentEdge, so the next writeCellWidth call starts matching from the second edge.
	 */
	private static void writeRowProperties(XmlWriter var0, ElementProperties var1, TableCellState var2) {
		var0.writeOpenElement(DocxElementNames.TR);
		((StylePropertiesWriter) var0).writeTableRowProperties(var1);
		if (var2.columnEdges != null) {
			var2.edgeIterator = var2.columnEdges.iterator();
			if (var2.edgeIterator.hasNext()) {
				var2.currentEdge = (Integer) var2.edgeIterator.next();
			}
		}

	}

	/**
	 * Writes positions from var2 up to var3. Each loop step opens tables, lets SectionWriter write
	 * from marker and return the next position, then closes whatever ended there.
	 */
	protected final void writeRows(XmlWriter var1, int var2, int var3) {
		int var8 = var3 - var2;
		int var7;
		int marker = var2;

		while (marker < var3) {
			var7 = this.document.getTableDepth(marker);

			// One pass per table level entered at this position, so a position that starts two
			// nested tables opens both.
			while (this.tableDepth < var7) {
				++this.tableDepth;
				ElementProperties var13 = this.document.getProperty(marker, this.tableDepth,
						ElementPropertiesType.tableProperties);
				TableCellState var9 = new TableCellState();
				// Each end position is marker plus the length countRange reports for the cell, row
				// or table at this depth.
				var9.cellEnd = this.document.countRange(marker, this.tableDepth, ElementPropertiesType.cellProperties)
						+ marker;
				var9.rowEnd = this.document.countRange(marker, this.tableDepth,
						ElementPropertiesType.tableRowProperties) + marker;
				var9.tableEnd = this.document.countRange(marker, this.tableDepth,
						ElementPropertiesType.tableProperties) + marker;
				int depth = this.tableDepth;
				int var11 = this.document.countRange(marker, depth, ElementPropertiesType.tableProperties) + marker;
				// Column edges of the table grid; left unset if any cell lacks a usable width
				TreeSet treeSet = new TreeSet();
				treeSet.add((int) 0);
				int innerMarker = marker;

				// Sums cell widths row by row, restarting at 0 for each row, so the edges of all
				// rows merge into one sorted set: a row of 2000 and 3000 plus a row of 5000 give
				// {0, 2000, 5000}.
				outer:
				while (true) {
					if (innerMarker >= var11) {
						var9.columnEdges = treeSet;
						break;
					}
					int var15 = innerMarker
							+ this.document.countRange(innerMarker, depth, ElementPropertiesType.tableRowProperties);
					int var4 = 0;

					while (true) {
						if (innerMarker >= var15) {
							continue outer;
						}
						int var10 = innerMarker
								+ this.document.countRange(innerMarker, depth, ElementPropertiesType.cellProperties);
						WidthProperty property = (WidthProperty) this.document
								.getProperty(innerMarker, depth, ElementPropertiesType.cellProperties)
								.getProperty(503);
						// A missing width, or one of type 3, abandons the grid; columnEdges stays
						// null and cells are written without spans.
						if (property == null || property.getType() == 3) {
							break outer;
						}

						var4 += property.getValue();
						treeSet.add(var4);
						innerMarker = var10;
					}
				}
				// The table, its first row and its first cell are all opened before the state is
				// pushed, so the content SectionWriter writes next lands inside tc.
				writeGridColumns(var1, var13, var9.columnEdges);
				writeRowProperties(var1,
						this.document.getProperty(marker, this.tableDepth, ElementPropertiesType.tableRowProperties),
						var9);
				writeCellWidth(var1,
						this.document.getProperty(marker, this.tableDepth, ElementPropertiesType.cellProperties), var9);
				this.tableStack.push(var9);
			}

			// writeSection writes from marker and returns where it stopped, which has to lie past
			// marker for this loop to move on.
			marker = sectionWriter.writeSection(marker, var1);
			// Passes the context the number of positions done in this range and the range's full
			// length.
			context.advance((long) (marker - var2), (long) var8);
			context.reset();
			if (!this.tableStack.isEmpty()) {
				TableCellState var14 = (TableCellState) this.tableStack.peek();
				var7 = marker;
				// Table end is tested first because a table's last row and last cell end at the
				// same position; only the innermost table closes per step.
				if (marker == var14.tableEnd) {
					var1.writeEndElement(DocxElementNames.TC);
					var1.writeEndElement(DocxElementNames.TR);
					var1.writeEndElement(DocxElementNames.TBL);
					--this.tableDepth;
					this.tableStack.pop();
				} else if (marker == var14.rowEnd) {
					var1.writeEndElement(DocxElementNames.TC);
					var1.writeEndElement(DocxElementNames.TR);
					var14.cellEnd = this.document.countRange(var7, this.tableDepth, ElementPropertiesType.cellProperties)
							+ var7;
					var14.rowEnd = this.document.countRange(var7, this.tableDepth,
							ElementPropertiesType.tableRowProperties) + var7;
					writeRowProperties(var1,
							this.document.getProperty(var7, this.tableDepth, ElementPropertiesType.tableRowProperties),
							var14);
					writeCellWidth(var1,
							this.document.getProperty(var7, this.tableDepth, ElementPropertiesType.cellProperties),
							var14);
				} else if (marker == var14.cellEnd) {
					var1.writeEndElement(DocxElementNames.TC);
					var14.cellEnd = this.document.countRange(var7, this.tableDepth, ElementPropertiesType.cellProperties)
							+ var7;
					writeCellWidth(var1,
							this.document.getProperty(var7, this.tableDepth, ElementPropertiesType.cellProperties),
							var14);
				}
			}
		}

	}
}
