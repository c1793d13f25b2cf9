/*
 * Carries any message object to a JDApplication, which is the event source; CLOSE_APPLICATION is a
 * predefined message.
 */
package jp.co.zalrarex.jd;

import java.util.EventObject;

public class JDAEvent extends EventObject
{
	Object m_message;

	public JDAEvent(JDApplication target, Object message)
	{
		super(target);
		m_message = message;
	}

	public Object getMessage()
	{
		return m_message;
	}


	public static final String CLOSE_APPLICATION = "CLOSE_APPLICATION";
}
