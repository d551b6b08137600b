/*
 * Records finger strokes as a list of points and repaints them as black line segments on a white
 * background. A touch-down adds a point that starts a stroke, each move adds a point joined to the
 * one before it, and Clear empties the list. An optional listener is given the point count as each
 * segment is drawn.
 */
package lannonex.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class DrawPanel extends View
{
	Paint mPaint;
	ArrayList<Vertex> arVertex = new ArrayList<Vertex>();
	OnDrawPanelDrawListener drawListener;

	public DrawPanel(Context context)
	{
		super(context);

		mPaint = new Paint();
		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeWidth(3);
		mPaint.setAntiAlias(true);
	}

	/**
	 * Draw is false for the first point of a stroke, so no line is drawn into it from the end of
	 * the previous stroke.
	 */
	public class Vertex
	{
		float x, y;
		boolean Draw;

		Vertex( float x, float y, boolean Draw )
		{
			this.x = x;
			this.y = y;
			this.Draw = Draw;
		}
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		canvas.drawColor(Color.WHITE);

		// Every repaint redraws all segments from the start, so its cost grows with the number of
		// stored points.
		for( int i = 0; i < arVertex.size(); i++ )
		{
			if( arVertex.get(i).Draw )
			{
				canvas.drawLine(arVertex.get(i-1).x, arVertex.get(i-1).y,arVertex.get(i).x, arVertex.get(i).y, mPaint);
				// The listener fires once per segment on every repaint, each time with the full
				// point count.
				if( drawListener != null )
					drawListener.onDraw( arVertex.size() );
			}
		}
	}

	public void Clear()
	{
		mPaint.clearShadowLayer();
		// 저장된 점을 지우고 다시 그린다.
		arVertex.clear();
		invalidate();
	}

	public boolean onTouchEvent(android.view.MotionEvent event)
	{
		boolean re = false;

		// Only down and move are consumed; up and all other actions add nothing and return false.
		if( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			arVertex.add( new Vertex( event.getX(), event.getY(), false ) );
			re = true;
		}
		else if( event.getAction() == MotionEvent.ACTION_MOVE )
		{
			arVertex.add( new Vertex( event.getX(), event.getY(), true ) );
			re = true;

			invalidate();
		}
		return re;
	}

	public void setOnDrawPanelDrawListener(
			OnDrawPanelDrawListener drawListener )
	{
		this.drawListener = drawListener;
	}

	public interface OnDrawPanelDrawListener
	{
		public void onDraw( int length );
	}
}
