<books>{
  for $b in doc("java:books.xml")//book
  return <book title="{$b/@title}" price="{doc("http://example.org/prices.xml")//price[@title = $b/@title]}"/>
}</books>
