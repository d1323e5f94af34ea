package com.game.fishing.food;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import com.game.fishing.R;

public final class WeatherPanel
{

	/**
	 * базовая битмапа
	 */

	private static Bitmap panelBitmap;

	/**
	 * текущие показания метео
	 */

	private String[] values;

	/**
	 * флаг активности показаний
	 */

	private boolean active;

	private boolean expanded;

	/**
	 * счетчики таймаута
	 */

	private float elapsed;

	private float hideTime;

	/**
	 * Форматер выводимых показаний
	 */

	private Paint textPaint;

	/**
	 * высота строки в пикселах
	 */

	private float lineHeight;

	/**
	 * область панели, в которую нужно тыкнуть
	 */

	private Rect panelRect;

	/**
	 * область панели, в которую выводить показания
	 */

	private Rect textRect;

	/**
	 * градиент текстовой области
	 */

	private LinearGradient gradient;

	/**
	 * Пинселина для заполнения текстовой подложки
	 */

	private Paint gradientPaint;

	/**
	 * Кружок, когда вернулись к панельке
	 */

	Ripple ripple = new Ripple();

	/**
	 * @param panelBitmap картинка панельки
	 */

	public WeatherPanel(Bitmap panelBitmap, Resources resources)
	{
		// The bitmap is static, so every panel shares it and the last constructor wins.
		WeatherPanel.panelBitmap = panelBitmap;

		this.active = false;
		this.expanded = true;

		textPaint = new Paint();
		textPaint.setColor(resources.getColor(R.color.orange));
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.LEFT);

		// Panels taller than 32 px use the large layout (16 px text, 350 px band), others the
		// small one (10 px text, 200 px band).
		if (panelBitmap.getHeight() > 32)
		{
			textPaint.setTextSize(16);
			lineHeight = (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top);

			/**
			 * Панельку выводим с левого края
			 */
			panelRect = new Rect(10, 70, 10 + panelBitmap.getWidth(), 70 + panelBitmap.getHeight());

			/**
			 * Текст выводим справа от панели в пределах прямоугольника
			 */
			textRect = new Rect(panelRect.left + 20, panelRect.top + 20, panelRect.left + 20 + 350,
					panelRect.top + 20 + (int)(lineHeight * 4));
			// The band fades from opaque white at its left to transparent at 350 px.
			gradient = new LinearGradient(0, 0, 350, 0, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
		}
		else
		{
			textPaint.setTextSize(10);
			lineHeight = (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top);

			/**
			 * Панельку выводим с левого края
			 */
			panelRect = new Rect(10, 70, 10 + panelBitmap.getWidth(), 70 + panelBitmap.getHeight());

			/**
			 * Текст выводим справа от панели в пределах прямоугольника
			 */
			textRect = new Rect(panelRect.left + 10, panelRect.top + 10, panelRect.left + 10 + 200,
					panelRect.top + 10 + (int)(lineHeight * 4));
			gradient = new LinearGradient(0, 0, 200, 0, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
		}

		gradientPaint = new Paint();
		gradientPaint.setStyle(Paint.Style.FILL);
		gradientPaint.setShader(gradient);
	}

	/**
	 * короткая утилитка
	 */

	public static void recycleBitmap()
	{
		// Recycles the shared bitmap for all panels; none may be drawn afterwards.
		panelBitmap.recycle();
	}

	/**
	 * метод тыканья в данную историю
	 */

	public void toggle()
	{
		// Turning on collapses the text and starts the ripple cue. Turning off expands it again.
		// The ripple uses the small offsets only when the height is exactly 32.
		active = !active;

		if (active)
		{
			elapsed = 0;
			hideTime = 0;
			expanded = false;
			ripple.startSized(panelRect.left + (panelBitmap.getHeight() == 32 ? 12 : 28), panelRect.top + (panelBitmap.getHeight() != 32 ? 28 : 12), panelBitmap.getHeight() == 32 ? 25 : 50, panelBitmap.getHeight() == 32 ? 2 : 4);
		}
		else
		{
			expanded = true;
		}
	}

	/**
	 * отхлопываем таймер задержки
	 *
	 * @param seconds прошедшее время
	 */

	public synchronized void update(float seconds)
	{
		// Active and expanded: text shows and hides after more than 5 seconds. Active and
		// collapsed: after more than 15 seconds without values, it returns to the idle state.
		if (active && expanded)
		{
			elapsed += seconds;

			if (elapsed > 5)
			{
				elapsed = 0;
				active = false;
			}
		}
		else if (!expanded && active)
		{
			hideTime += seconds;
			if (hideTime > 15)
			{
				active = false;
				hideTime = 0;
				expanded = true;
			}
		}
	}

	/**
	 * рисуем область показаний.
	 *
	 * @param canvas на чем рисовать
	 */

	public synchronized void draw(Canvas canvas)
	{
		// Values must be set with at least three entries before the panel is both active and
		// expanded.
		if (active & expanded)
		{
			canvas.drawRect(textRect, gradientPaint);

			canvas.drawText(String.format("давление: %s мм.рт.ст.", values[0]), panelRect.right + 5, textRect.top + lineHeight, textPaint);
			canvas.drawText(String.format("температура: %s С.", values[1]), panelRect.right + 5, textRect.top + (lineHeight * 2), textPaint);
			canvas.drawText(String.format("ветер: %s", values[2]), panelRect.right + 5, textRect.top + (lineHeight * 3), textPaint);
		}

		canvas.drawBitmap(panelBitmap, panelRect.left, panelRect.top, null);

		// While collapsed the ripple restarts each time it expires, so it pulses until values
		// arrive or the timeout passes.
		if (!expanded)
		{
			ripple.drawSteady(canvas);
			if (ripple.isExpired())
			{
				ripple.startSized(panelRect.left + (panelBitmap.getHeight() == 32 ? 12 : 28), panelRect.top + (panelBitmap.getHeight() != 32 ? 28 : 12), panelBitmap.getHeight() == 32 ? 25 : 50, panelBitmap.getHeight() == 32 ? 2 : 4);
			}
		}
	}

	/**
	 * Запилим-ка новые показания
	 *
	 * @param values Стоки из трех показаний
	 */

	public void setValues(String[] values)
	{
		this.values = values;
		// Expanding here is what shows the text after a toggle, for 5 seconds.
		this.expanded = true;
	}

	/**
	 * еще один метод тыканья.
	 *
	 * @param x координаты в системе экранных пикселей
	 * @param y координаты в системе экранных пикселей
	 * @return произошел или нет хит
	 */

	public synchronized boolean hitTest(int x, int y)
	{
		return panelRect.contains(x, y);
	}

}
