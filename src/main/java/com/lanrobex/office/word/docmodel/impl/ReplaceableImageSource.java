/*
 * Wraps an image source that can be replaced later through setSource, so holders of this object
 * see the new source. The MIME type and stream come from whichever source is current at the time
 * of the call.
 */
package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.office.word.docmodel.IImageSource;

import java.io.IOException;
import java.io.InputStream;

public class ReplaceableImageSource implements IImageSource
{
	@Override
	public final String getMimeType()
	{
		return _source.getMimeType();
	}

	public final IImageSource getSource()
	{
		return _source;
	}

	@Override
	public final InputStream openStream() throws IOException
	{
		return _source.openStream();
	}

	final void setSource(IImageSource source)
	{
		_source = source;
	}

	IImageSource _source;

	private static final long serialVersionUID = -4846803326803979315L;

	public ReplaceableImageSource(IImageSource source)
	{
		_source = source;
	}
}
