// Stand-in for IndexableRecyclerView's me.yokeyword.indexablerv.IndexableEntity: an item indexed by one of its fields.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    /** the field to index by, e.g. a name */
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    /** called with the field's pinyin (upper case, no spaces) */
    void setFieldPinyinIndexBy(String pinyin);
}
