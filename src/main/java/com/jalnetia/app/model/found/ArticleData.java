/*
 * A page of Article records, with SuperItems' total and end flag.
 */
package com.jalnetia.app.model.found;

import com.jalnetia.app.model.SuperItems;
import com.jalnetia.app.model.index.Article;

public class ArticleData extends SuperItems<Article> {
}
