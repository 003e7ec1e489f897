package de.zenlatro.fx.util;

/**
 * Kapselt einen veränderlichen Wert.  
 * @param <T> Typ des gekapselten Werts. 
 */
public class Mutable<T> {

    /**
     * Holder whose value can be swapped through a final reference, such as one captured by a
     * lambda.
     */
    private T m_member = null;

    public Mutable(T member) {
        m_member = member;
    }

    public T GetValue() {
        return m_member;
    }

    public void SetValue(T member) {
        m_member = member;
    }
    
}
